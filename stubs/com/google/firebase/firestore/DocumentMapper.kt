// Part of the Cloud Firestore stand-in (firebase-firestore), which no registry here serves: builds
// model objects from a document's fields, matched by field name or @PropertyName.
package com.google.firebase.firestore

import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

internal object DocumentMapper {

    /** Needs a no-argument constructor; fields that the document lacks keep their defaults. */
    fun <T> toObject(data: Map<String, Any?>, type: Class<T>): T {
        val instance = type.getDeclaredConstructor().newInstance()
        for (field in type.declaredFields) {
            if (Modifier.isStatic(field.modifiers)) continue
            val name = field.getAnnotation(PropertyName::class.java)?.value ?: field.name
            if (!data.containsKey(name)) continue
            field.isAccessible = true
            field.set(instance, convert(data[name], field.genericType, name))
        }
        return instance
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
