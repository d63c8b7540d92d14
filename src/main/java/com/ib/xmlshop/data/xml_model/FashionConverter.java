/*
 * Converts Fashion objects to and from XML strings so they can be stored in a database column,
 * using the Simple XML Persister in both directions.
 */
package com.ib.xmlshop.data.xml_model;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.io.StringReader;
import java.io.StringWriter;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import timber.log.Timber;

public class FashionConverter extends TypeConverter<String, Fashion> {

    @Override
    public String getDBValue(Fashion model) {
        String value = null;
        // A null model is stored as null, and a serialization failure is logged and also yields
        // null.
        if (model != null) {
            StringWriter writer = new StringWriter();
            Serializer serializer = new Persister();
            try {
                serializer.write(model, writer);
                value = writer.toString();
            } catch (Exception exception) {
                Timber.e(exception);
            }
        }
        return value;
    }

    @Override
    public Fashion getModelValue(String data) {
        StringReader reader = new StringReader(data);
        Persister persister = new Persister();
        try {
            // Reading with strict set to false lets XML elements that Fashion does not map be
            // ignored. Failures are logged and give null, but data must not be null because the
            // reader is built before the try.
            return persister.read(Fashion.class, reader, false);
        } catch (Exception exception) {
            Timber.e(exception);
        }
        return null;
    }
}
