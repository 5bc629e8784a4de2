/*
 * Checks objects against function-arity and iterable marker interfaces, and raises
 * ClassCastException when a check fails. castToFunction relies on isFunctionOfArity, which relies
 * on arityOf. Every failure path runs through throwCastFailure or asIterable, then
 * sanitizeClassCast. sanitizeClassCast hands the exception and this class's name to
 * Intrinsics.sanitizeStackTrace before throwing it.
 */
package app.intrinsics;

import app.functions.Function10Args;
import app.functions.Function11Args;
import app.functions.Function12Args;
import app.functions.Function13Args;
import app.functions.Function14Args;
import app.functions.Function15Args;
import app.functions.Function16Args;
import app.functions.Function17Args;
import app.functions.Function18Args;
import app.functions.Function19Args;
import app.functions.Function1Arg;
import app.functions.Function20Args;
import app.functions.Function21Args;
import app.functions.Function22Args;
import app.functions.Function2Args;
import app.functions.Function3Args;
import app.functions.Function4Args;
import app.functions.Function5Args;
import app.functions.Function6Args;
import app.functions.Function7Args;
import app.functions.Function8Args;
import app.functions.Function9Args;
import app.functions.NullaryFunction;
import app.markers.DataReadRequest;
import app.markers.IterableMarker;
import app.markers2.FunctionMarker;

public class TypeCasts {

    /**
     * Returns the parameter count of a function object, or -1 if none of the checks match; for
     * example, a Function3Args instance gives 3.
     */
    public static int arityOf(Object obj) {
        // ArityAware is tested first, so an object's own getArity overrides any FunctionNArgs
        // interface it also implements.
        if (obj instanceof ArityAware) {
            return ((ArityAware) obj).getArity();
        } else if (obj instanceof NullaryFunction) {
            return 0;
        } else if (obj instanceof Function1Arg) {
            return 1;
        } else if (obj instanceof Function2Args) {
            return 2;
        } else if (obj instanceof Function3Args) {
            return 3;
        } else if (obj instanceof Function4Args) {
            return 4;
        } else if (obj instanceof Function5Args) {
            return 5;
        } else if (obj instanceof Function6Args) {
            return 6;
        } else if (obj instanceof Function7Args) {
            return 7;
        } else if (obj instanceof Function8Args) {
            return 8;
        } else if (obj instanceof Function9Args) {
            return 9;
        } else if (obj instanceof Function10Args) {
            return 10;
        } else if (obj instanceof Function11Args) {
            return 11;
        } else if (obj instanceof Function12Args) {
            return 12;
        } else if (obj instanceof Function13Args) {
            return 13;
        } else if (obj instanceof Function14Args) {
            return 14;
        } else if (obj instanceof Function15Args) {
            return 15;
        } else if (obj instanceof Function16Args) {
            return 16;
        } else if (obj instanceof Function17Args) {
            return 17;
        } else if (obj instanceof Function18Args) {
            return 18;
        } else if (obj instanceof Function19Args) {
            return 19;
        } else if (obj instanceof Function20Args) {
            return 20;
        } else if (obj instanceof Function21Args) {
            return 21;
        } else if (obj instanceof Function22Args) {
            return 22;
        } else {
            return -1; // 定義できない場合は -1
        }
    }


    /**
     * Both conditions must hold: an object with arity 2 that lacks FunctionMarker gives false for
     * number 2.
     */
    public static boolean isFunctionOfArity(Object obj, int number) {
        return (obj instanceof FunctionMarker) && arityOf(obj) == number;
    }

    /**
     * Generic so callers get back the same exception type they passed in.
     */
    private static <T extends Throwable> T sanitizeStackTrace(T e) {
        String intrinsicClassName = TypeCasts.class.getName();
        return Intrinsics.sanitizeStackTrace(e, intrinsicClassName);
    }

    /**
     * Never returns normally; callers write `throw sanitizeClassCast(e)` so the compiler treats
     * the call site as a throw.
     */
    public static ClassCastException sanitizeClassCast(ClassCastException e) {
        throw sanitizeStackTrace(e);
    }

    public static void throwCastFailure(Object from, String toName) {
        // A null source is reported by the literal "null", since there is no class to name.
        String fromName = (from == null) ? "null" : from.getClass().getName();
        // Message has the form "<from class> cannot be cast to <target>", e.g. "java.lang.String
        // cannot be cast to kotlin.jvm.functions.Function2".
        throwClassCast(fromName + " cannot be cast to " + toName);
    }

    public static void throwClassCast(String message) {
        ClassCastException e = new ClassCastException(message);
        throw sanitizeClassCast(e);
    }

    /**
     * Null passes through unchanged. A non-null object must be a FunctionMarker with exactly
     * `number` parameters. For example, a two-argument function cast with number 3 throws, naming
     * Function3 as the target.
     */
    public static Object castToFunction(Object obj, int number) {
        if (obj != null && !isFunctionOfArity(obj, number)) {
            throwCastFailure(obj, "kotlin.jvm.functions.Function" + number);
        }
        return obj;
    }

    public static Iterable asMutableIterable(Object obj) {
        // Rejects IterableMarker objects that are not also DataReadRequest; anything else,
        // including null and non-iterables, goes on to asIterable.
        if ((obj instanceof IterableMarker) && !(obj instanceof DataReadRequest)) {
            throwCastFailure(obj, "kotlin.collections.MutableIterable");
        }
        return asIterable(obj);
    }

    /**
     * Cast to java.lang.Iterable, and rethrow ClassCastException with a sanitized stack trace
     */
    public static Iterable asIterable(Object obj) {
        // Casting null succeeds and returns null, so only non-null objects that are not Iterable
        // reach the catch block.
        try {
            return (Iterable) obj;
        } catch (ClassCastException e) {
            throw sanitizeClassCast(e);
        }
    }
}
