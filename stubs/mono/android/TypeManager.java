/*
 * Stand-in of the Xamarin.Android (Mono) runtime's TypeManager: Activate would create the managed
 * twin of a Java peer; the C# half is absent, so it records the managed type, the constructor
 * signature, the peer and the arguments.
 */
package mono.android;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TypeManager
{
	public static final class Activation
	{
		public final String managedType;
		public final String signature;
		public final Object peer;
		public final Object[] args;

		Activation (String managedType, String signature, Object peer, Object[] args)
		{
			this.managedType = managedType;
			this.signature = signature;
			this.peer = peer;
			this.args = args;
		}
	}

	public static final List<Activation> activations = new CopyOnWriteArrayList<> ();

	private TypeManager ()
	{
	}

	public static void Activate (String typeName, String signature, Object instance, Object[] parameterList)
	{
		activations.add (new Activation (typeName, signature, instance, parameterList));
	}
}
