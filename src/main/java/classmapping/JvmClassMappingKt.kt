package classmapping

import kotlin.reflect.KClass

/**
 * Returns a Java class that represents the same type that is represented by this Kotlin class.
 * Primitive classes are mapped to their boxed counterparts.
 *
 * @see java
 */
public val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        val jClass = this.java
        // Reference types pass through unchanged; only the nine primitive classes, void included,
        // are swapped for wrapper classes, e.g. int becomes java.lang.Integer.
        if (!jClass.isPrimitive) {
            return jClass
        }
        val name = jClass.name
        return when (name) {
            "int" -> java.lang.Integer::class.java
            "long" -> java.lang.Long::class.java
            "boolean" -> java.lang.Boolean::class.java
            "float" -> java.lang.Float::class.java
            "double" -> java.lang.Double::class.java
            "short" -> java.lang.Short::class.java
            "byte" -> java.lang.Byte::class.java
            "char" -> java.lang.Character::class.java
            "void" -> Void::class.java
            else -> jClass
        } as Class<T>
    }

public fun <T : Any> Class<T>.kotlinClass(): KClass<T> = this.kotlin
