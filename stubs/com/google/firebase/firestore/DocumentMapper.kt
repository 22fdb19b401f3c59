// Part of the Cloud Firestore stand-in (firebase-firestore), which no registry here serves: builds
// model objects from a document's fields. A property is named by the @PropertyName on its getter
// or setter, else by its bean name; it is set through its setter, else through the field of that
// name when a getter names it too. Other fields are skipped.
package com.google.firebase.firestore

import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

internal object DocumentMapper {

    /** Needs a no-argument constructor; properties that the document lacks keep their defaults. */
    fun <T> toObject(data: Map<String, Any?>, type: Class<T>): T {
        val instance = type.getDeclaredConstructor().newInstance()
        val methods = type.methods.filter { it.declaringClass != Any::class.java }
        val named = methods.filter { it.parameterCount == 0 }.mapNotNull { beanName(it, "get", "is") }
        for ((name, value) in data) {
            val setter = methods.firstOrNull { it.parameterCount == 1 && beanName(it, "set") == name }
            if (setter != null) {
                setter.invoke(instance, convert(value, setter.genericParameterTypes[0], name))
                continue
            }
            if (name !in named) continue
            val field = type.declaredFields.firstOrNull { !Modifier.isStatic(it.modifiers) && it.name == name } ?: continue
            field.isAccessible = true
            field.set(instance, convert(value, field.genericType, name))
        }
        return instance
    }

    private fun beanName(method: Method, vararg prefixes: String): String? {
        val prefix = prefixes.firstOrNull { method.name.length > it.length && method.name.startsWith(it) &&
            method.name[it.length].isUpperCase() } ?: return null
        return method.getAnnotation(PropertyName::class.java)?.value
            ?: method.name.substring(prefix.length).replaceFirstChar { it.lowercase() }
    }

    /** Numbers take the field's numeric type; any other mismatch fails, as in Firestore. */
    private fun convert(value: Any?, type: Type, name: String): Any? {
        val raw = (if (type is ParameterizedType) type.rawType else type) as Class<*>
        fun fail(): Nothing = throw RuntimeException(
            "Could not deserialize object: field '$name' can't take a ${value?.javaClass?.simpleName} as ${raw.simpleName}")
        return when {
            value == null -> if (raw.isPrimitive) fail() else null
            raw == Int::class.javaPrimitiveType || raw == Int::class.javaObjectType -> (value as? Number ?: fail()).toInt()
            raw == Double::class.javaPrimitiveType || raw == Double::class.javaObjectType -> (value as? Number ?: fail()).toDouble()
            raw == Boolean::class.javaPrimitiveType || raw == Boolean::class.javaObjectType -> value as? Boolean ?: fail()
            List::class.java.isAssignableFrom(raw) -> (value as? List<*> ?: fail()).map { convert(it, elementType(type), name) }
            raw.isInstance(value) -> value
            value is Map<*, *> -> toObject(value.entries.associate { it.key.toString() to it.value }, raw)
            else -> fail()
        }
    }

    private fun elementType(listType: Type): Type {
        val argument = (listType as? ParameterizedType)?.actualTypeArguments?.get(0) ?: return Any::class.java
        return if (argument is WildcardType) argument.upperBounds[0] else argument
    }
}
