// Stand-in for DBFlow 2.x's FlowManager, which no registry serves: a small working replacement
// over android.database.sqlite. The project's database is described by the class named in
// DATABASE_HOLDER, read by reflection: String NAME, int VERSION and Class<?>[] TABLES (the model
// classes). The adapter of model class X is the class X$Adapter beside it.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FlowManager {
    /** The project's database definition: fields NAME, VERSION and TABLES. */
    public static final String DATABASE_HOLDER = "com.ib.xmlshop.XmlShopDatabase";

    private static Context context;
    private static final Map<String, DatabaseDefinition> databases = new HashMap<>();
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new ConcurrentHashMap<>();
    private static final Map<Class<?>, TypeConverter<?, ?>> converters = new HashMap<>();

    static {
        converters.put(Date.class, new TypeConverter<Long, Date>() {
            @Override
            public Long getDBValue(Date model) {
                return model == null ? null : model.getTime();
            }

            @Override
            public Date getModelValue(Long data) {
                return data == null ? null : new Date(data);
            }
        });
        converters.put(Boolean.class, new TypeConverter<Integer, Boolean>() {
            @Override
            public Integer getDBValue(Boolean model) {
                return model == null ? null : (model ? 1 : 0);
            }

            @Override
            public Boolean getModelValue(Integer data) {
                return data == null ? null : data != 0;
            }
        });
    }

    private FlowManager() {
    }

    /** Keeps the application context. A new context closes and forgets the databases opened before. */
    public static synchronized void init(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (app != context) {
            for (DatabaseDefinition db : databases.values()) db.close();
            databases.clear();
        }
        context = app;
    }

    public static synchronized Context getContext() {
        if (context == null) throw new IllegalStateException("FlowManager.init(Context) was not called");
        return context;
    }

    public static synchronized DatabaseDefinition getDatabase(String name) {
        DatabaseDefinition db = databases.get(name);
        if (db == null) {
            db = new DatabaseDefinition(getContext(), name, ((Number) holderField("VERSION")).intValue());
            databases.put(name, db);
        }
        return db;
    }

    /** All tables live in the holder's database NAME. */
    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return getDatabase((String) holderField("NAME"));
    }

    static Class<?>[] getTables() {
        return (Class<?>[]) holderField("TABLES");
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<?> adapter = adapters.get(modelClass);
        if (adapter == null) {
            try {
                adapter = (ModelAdapter<?>) Class.forName(modelClass.getName() + "$Adapter", true,
                        modelClass.getClassLoader()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No adapter " + modelClass.getName() + "$Adapter", e);
            }
            adapters.put(modelClass, adapter);
        }
        return (ModelAdapter<T>) adapter;
    }

    /** Date is stored as Long epoch milliseconds, Boolean as Integer 1/0; null for other classes. */
    @SuppressWarnings("rawtypes")
    public static TypeConverter getTypeConverterForClass(Class<?> modelClass) {
        return converters.get(modelClass);
    }

    private static Object holderField(String field) {
        try {
            return Class.forName(DATABASE_HOLDER).getField(field).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + DATABASE_HOLDER + "." + field, e);
        }
    }
}
