/*
 * Stand-in of the Xamarin.Android (Mono) runtime, the host program behind the Java peers; the C#
 * half that it would run is absent. register binds each n_ method of a peer's table to a closure of
 * the JNI library libmonodroid (monodroid.c). A call then reaches invoke, the stand-in's managed
 * side: it records the call, then runs the base method that the peer overrides, as a managed
 * override that adds nothing would, or returns the type's default for an interface callback.
 */
package mono.android;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Runtime
{
	/** A call that reached the managed side: the peer, its managed type, the n_ method and its arguments. */
	public static final class Call
	{
		public final Object peer;
		public final String managedType;
		public final String method;
		public final Object[] args;

		Call (Object peer, String managedType, String method, Object[] args)
		{
			this.peer = peer;
			this.managedType = managedType;
			this.method = method;
			this.args = args;
		}

		@Override
		public String toString ()
		{
			return managedType + " " + method + Arrays.deepToString (args);
		}
	}

	public static final List<Call> calls = new CopyOnWriteArrayList<> ();

	private static final List<Object[]> bindings = new ArrayList<> ();

	static {
		System.loadLibrary ("monodroid");
	}

	private Runtime ()
	{
	}

	public static void register (String managedType, Class<?> type, String methods)
	{
		for (String entry : methods.split ("\n")) {
			if (entry.isEmpty ())
				continue;
			String[] parts = entry.split (":");
			Method method = null;
			for (Method declared : type.getDeclaredMethods ())
				if (declared.getName ().equals (parts [0]) && Modifier.isNative (declared.getModifiers ()))
					method = declared;
			if (method == null)
				throw new NoSuchMethodError (type.getName () + "." + parts [0]);
			int binding;
			synchronized (bindings) {
				binding = bindings.size ();
				bindings.add (new Object[] { managedType, parts [0], baseMethod (type, method) });
			}
			bind (type, parts [0], parts [1], binding);
		}
	}

	/** The superclass method that the peer's override of the n_ method replaces, called non-virtually. */
	private static MethodHandle baseMethod (Class<?> type, Method method)
	{
		String name = method.getName ().substring (2);
		for (Class<?> c = type.getSuperclass (); c != null; c = c.getSuperclass ()) {
			try {
				Method base = c.getDeclaredMethod (name, method.getParameterTypes ());
				if (Modifier.isAbstract (base.getModifiers ()))
					return null;
				return MethodHandles.privateLookupIn (type, MethodHandles.lookup ())
						.findSpecial (c, name, MethodType.methodType (base.getReturnType (), base.getParameterTypes ()), type);
			} catch (NoSuchMethodException e) {
				// Not declared here: look further up.
			} catch (IllegalAccessException e) {
				throw new IllegalStateException (e);
			}
		}
		return null;
	}

	static Object invoke (int binding, Object peer, Object[] args) throws Throwable
	{
		Object[] entry;
		synchronized (bindings) {
			entry = bindings.get (binding);
		}
		calls.add (new Call (peer, (String) entry [0], (String) entry [1], args));
		if (entry [2] == null)
			return null;
		Object[] receiverAndArgs = new Object [args.length + 1];
		receiverAndArgs [0] = peer;
		System.arraycopy (args, 0, receiverAndArgs, 1, args.length);
		return ((MethodHandle) entry [2]).invokeWithArguments (receiverAndArgs);
	}

	private static native void bind (Class<?> type, String name, String signature, int binding);
}
