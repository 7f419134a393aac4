/*
 * Serializes objects to JSON with a single Gson instance built in the constructor. The inner
 * naming strategy maps each Java field to a JSON key using its JAXB annotations. An explicit
 * attribute name comes first, then an explicit element name, and otherwise the field's own name is
 * used.
 */
package io.midarix.advanced.codeblock.macro.helper;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

import java.lang.reflect.Field;

public class JsonProcessor {
    private Gson gson;
    public JsonProcessor() {
        // With HTML escaping disabled, characters such as <, > and & appear literally in the JSON
        // instead of as Unicode escapes. Naming goes through the inner class, which this instance
        // creates.
        this.gson = new GsonBuilder().disableHtmlEscaping().setFieldNamingStrategy(new GsonWrapperCustomFieldNamePolicy()).create();
    }
    public String toJson(Object o) {
        return gson.toJson(o);
    }

    public class GsonWrapperCustomFieldNamePolicy implements FieldNamingStrategy {

        @Override
        public String translateName(Field paramField) {
            final XmlAttribute fieldAttributeOrNull = paramField.getAnnotation(XmlAttribute.class);
            final XmlElement fieldNameOrNull = paramField.getAnnotation(XmlElement.class);

            // "##default" is the JAXB value for an unset name. When both annotations give a name,
            // the attribute wins: @XmlAttribute(name="id") together with @XmlElement(name="key")
            // produces "id".
            if ((null != fieldAttributeOrNull) && !"##default".equals(fieldAttributeOrNull.name())) {
                return fieldAttributeOrNull.name();

            } else if ((null != fieldNameOrNull) && !"##default".equals(fieldNameOrNull.name())) {
                return fieldNameOrNull.name();

            } else {
                // Fields that fall outside the branches above, or whose annotation names no
                // name, are serialized under their Java field name.
                return paramField.getName();
            }
        }
    }
}
