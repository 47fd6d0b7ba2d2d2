/*
 * Keeps Handled protostuff messages in memory as JSON text, keyed by message class and numeric id
 * in a Guava table, and turns changes to them into model events. save gives new messages an id
 * from a static counter, writes them through the super schema that ProtoMetadata returns, and
 * hands back a copy read back from the stored JSON. newMerge compares an incoming message with its
 * stored copy getter by getter, emits a create event or change events, then saves it. delete and
 * deleteNotPresent remove entries and return delete events carrying the removed objects.
 */
package com.emc.ecs.model;

import com.dyuproject.protostuff.JsonIOUtil;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Schema;
import com.emc.ecs.api.model.Handled;
import com.emc.ecs.model.events.AbstractModelEvent;
import com.emc.ecs.model.events.ChangeEvent;
import com.emc.ecs.model.events.CreateEvent;
import com.emc.ecs.model.events.DeleteEvent;
import com.google.common.base.Joiner;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Sets;
import com.google.common.collect.Table;
import com.google.inject.Inject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProtoDataPersist {

    private static final Logger log = LoggerFactory.getLogger(ProtoDataPersist.class);

    /**
     * Static, so every instance and every message type draws from one sequence; the pre-increment
     * in createHandle makes the first id 1, and clear does not reset it.
     */
    private static long TYPE_COUNTER = 0;

    /**
     * Row is the class a message was stored under, column is its id, value is the JSON written by
     * put.
     */
    private Table<Class, Long, String> storage = HashBasedTable.create();
	private final ProtoMetadata meta;

	/**
	 * Swaps in a new empty table rather than clearing the old one; ids handed out afterwards keep
	 * counting up from TYPE_COUNTER.
	 */
	void clear() {
			storage = HashBasedTable.create();
	}

	@Inject
    public ProtoDataPersist(ProtoMetadata meta) {
		this.meta = meta;
	}

    /**
     * Builds the text by reflection over every declared field except log, so the output includes
     * the whole storage table and the static counter.
     */
    @Override
    public String toString() {
        String rval = "";
        Class c = getClass();
        rval += c.getName();
        rval += " {\n";
        for (Field field : c.getDeclaredFields()) {
            if ("log".equals(field.getName())) {
                continue;
            }
            rval += field.getName();
            rval += ":";
            rval += field.getType();
            rval += "=";
            try {
                rval += field.get(this);
            }
            catch (IllegalAccessException e) {
                rval += "Could not access field!";
                e.printStackTrace();
            }
            rval += "\n";
        }
        rval += "}\n";
        return rval;
    }

    /**
     * An id is assigned only when the message has none, so a message with an id replaces the entry
     * under that id. For example, with the counter at 4, a new message gets id 5 and is stored
     * under id 5. The return value is a new object read back from the stored JSON, not the
     * argument.
     */
    public <T extends Handled> T save(T message) {
        if (isNewMessage(message)) {
            createHandle(message);
        }
        Long id = message.getId();
        put(id, message);
        return load((Class<T>)message.getClass(), id);
    }

    private <T extends com.emc.ecs.api.model.Handled> boolean isNewMessage(T message) {
        return message.getId() == null;
    }

    private <T extends Handled> void createHandle(T message) {
        message.setId(++TYPE_COUNTER);
    }

    /**
     * Convenience function to create a new instance planting a handle so that objects can be linked to it.
     * @param schema type of schema to be created.
     * @param id id of the new instance.
     * @param <T> class of the new instance.
     * @return new message instance.
     */
    public <T extends Handled> T create(Schema<T> schema, Long id) {
        T message = schema.newMessage();
        message.setId(id);
        schema.typeClass();
        return message;
    }

    /**
     * Serializes with field names rather than field numbers (the false flag), decodes the bytes as
     * UTF-8, and overwrites any earlier entry at the same row and id. IOException is rethrown
     * unchecked.
     */
    private <T extends Handled> void put(Long id, T message) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Schema<T> schema = getSchema(message);
            JsonIOUtil.writeTo(out, message, schema, false);
            String raw = new String(out.toByteArray(), "UTF-8");
            if (log.isTraceEnabled()) {
                log.trace(raw);
            }
            // The row key comes from the schema getSchema chose, not directly from the message's
            // own class.
            storage.put(schema.typeClass(), id, raw);
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

	/**
	 * Looks up the message's cached schema type and asks ProtoMetadata for the schema registered
	 * as its super schema.
	 */
	public <T extends Handled> Schema<T> getSchema(T message) {
		return (Schema<T>) meta.getSuperSchema(((Message)message).cachedSchema().typeClass());
	}

	/**
	 * Returns null for a null id or an absent entry. Otherwise it builds a fresh instance through
	 * the type's no-argument constructor and merges the stored JSON into it with that instance's
	 * own cached schema. Checked failures are rethrown unchecked.
	 */
	public <T extends Handled> T load(Class<T> type, Long id) {
        if (id == null) {
            return null;
        }
        String raw = storage.get(type, id);
        if (raw == null) {
            return null;
        }
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(raw.getBytes("UTF-8"));
			T message = type.newInstance();
			JsonIOUtil.mergeFrom(in, message, (Schema<T>) ((Message)message).cachedSchema(), false);
			return message;
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

    public <T extends Handled> AbstractModelEvent delete(Class<T> type, Long id) {

        // Loading before removing lets the DeleteEvent carry the removed object; removing an
        // absent cell changes nothing.
        T removed = load(type, id);
        storage.remove(type, id);

        if (removed != null) {
            log.debug("posting delete event for object type:" + type.getSimpleName() + ", id:" + id);
            return new DeleteEvent(removed);
        }
        else {
            // When nothing was stored, it returns null and, at debug level only, lists the ids
            // that remain for the type to help trace the mismatch.
            if (log.isDebugEnabled()) {
                log.debug("got removal for non-existing object type:" + type.getSimpleName() + ", id:" + id);
                Set<Long> keys = storage.row(type).keySet();
                log.debug("existing keys for this type: {}", Joiner.on(", ").join(keys));
            }
            return null;
        }
    }

    /**
     * Recursive comparison used for nested generated messages. It returns true when both are null
     * and false when only one is. Otherwise it calls every non-static, no-argument getter not
     * ending in Count on both and stops at the first difference. A getter that throws is printed
     * and skipped, so it never counts as a difference.
     */
    private boolean testEquality(Object message, Object inMessage) {
        log.trace("testing equality of nested protobuf object " + message);
        if (message == null && inMessage == null) {
            return true;
        }
        else if (message == null || inMessage == null) {
            return false;
        }
        for (Method m : message.getClass().getDeclaredMethods()) {
            if (!Modifier.isStatic(m.getModifiers()) && m.getParameterTypes().length == 0
                    && m.getName().startsWith("get") && !m.getName().endsWith("Count")) {
                log.trace("checking field " + m.getName());
                try {
                    Object oldVal = m.invoke(message);
                    Object newVal = m.invoke(inMessage);
                    boolean equals = true;
                    if (newVal == oldVal) {
                        equals = true; // both null or equals
                    } else if (oldVal != null && newVal == null) {
                        equals = false;
                    } else if (oldVal == null && newVal != null) {
                        equals = false;
                    } else if ((newVal != null && !newVal.equals(oldVal)) || (oldVal != null && !oldVal.equals(newVal))) {
                        // objects are not equal, make further tests
                        equals = false;
                        // Lists of equal size count as equal when the new one contains every old
                        // element, ignoring order and multiplicity. For example, [a,b] matches
                        // [b,a], and [a,a,b] also matches [a,b,b].
                        if (newVal instanceof List && oldVal instanceof List) {
                            if (((List) newVal).size() == ((List) oldVal).size()) {
                                equals = ((List) newVal).containsAll(((List) oldVal));
                            }
                        }
                        // Values from the generated model package are compared field by field
                        // through recursion instead of by equals.
                        if (newVal.getClass().getPackage().getName().equals("com.emc.ecs.api.model.gen")) {
                            equals = testEquality(newVal, oldVal);
                        }
                    }
                    if (equals) {
                        continue;
                    }
                    log.trace("testEquality returned false");
                    return false;
                }
                catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        log.trace("testEquality returned true");
        return true;
    }

    /**
     * Looks up the stored copy by the incoming message's schema type and id. If none exists, one
     * CreateEvent is produced; its id is null when the message has none yet, since save assigns
     * the id only afterwards.
     */
    public <T extends Handled> List<AbstractModelEvent> newMerge(T inMessage) throws IOException {
        List<AbstractModelEvent> events = new LinkedList<>();

        Schema<T> schema = ((Message)inMessage).cachedSchema();
        Class<T> type = (Class<T>) schema.typeClass();
        T message = load(type, inMessage.getId());
        if (message == null) {
            CreateEvent event = new CreateEvent(type, inMessage.getId());
            events.add(event);
        }
        else {
            // Uses the same getter selection and list and nested rules as testEquality, but emits
            // a change event for each differing getter instead of stopping at the first.
            for (Method m : message.getClass().getDeclaredMethods()) {
                if (!Modifier.isStatic(m.getModifiers()) && m.getParameterTypes().length == 0
                        && m.getName().startsWith("get") && !m.getName().endsWith("Count")) {
                    try {
                        Object oldVal = m.invoke(message);
                        Object newVal = m.invoke(inMessage);

                        // both not set or set and equals
                        boolean equals = true;
                        if (newVal == oldVal) {
                            equals = true; // both null or equals
                        } else if ((newVal != null && !newVal.equals(oldVal)) || (oldVal != null && !oldVal.equals(newVal))) {
                            // objects are not equal, make further tests
                            equals = false;
                            if (newVal instanceof List && oldVal instanceof List) {
                                if (((List) newVal).size() == ((List) oldVal).size()) {
                                    equals = ((List) newVal).containsAll(((List) oldVal));
                                }
                            }
                            else if (newVal != null && newVal.getClass().getPackage() != null
                                    && newVal.getClass().getPackage().getName().equals("com.emc.ecs.api.model.gen")) {
                                equals = testEquality(newVal, oldVal);
                            }
                        }

                        if (!equals) {
                            String methodName = m.getName();
                            // Turns the getter name into the schema field name: getUserList
                            // becomes getUser, then User, then user; getName becomes name.
                            if (m.getName().endsWith("List")) {
                                methodName = methodName.substring(0, methodName.length() - "List".length());
                            }
                            String fieldNameWithoutFirstChar = methodName.substring("get".length() + 1);
                            String fieldnameFirstChar = methodName.substring("get".length(), "get".length() + 1);
                            String fieldName = fieldnameFirstChar.toLowerCase() + fieldNameWithoutFirstChar;
                            // ProtoMetadata may return null for a change, and such changes are
                            // dropped.
                            ChangeEvent ev = meta.createChangeEvent(schema, schema.getFieldNumber(fieldName), inMessage, newVal, oldVal);

                            if (ev != null) {
                                events.add(ev);
                            }
                        }
                    }
                    catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Saving only after the comparison keeps every comparison against the previously stored
        // state. The message is stored even when no event was produced.
        save(inMessage);
        return events;
    }

    /**
     * A null list counts as nothing present, so every stored entry of the type is deleted. For
     * example, stored ids {1,2,3} with present ids {2} give delete events for 1 and 3.
     */
    public List<AbstractModelEvent> deleteNotPresent(Class type, List<? extends Handled> stillPresent) {
        Set<Long> presentIDs = new HashSet<>();
        if (stillPresent != null) {
            for (Handled handled : stillPresent) {
                presentIDs.add(handled.getId());
            }
        }
        List<AbstractModelEvent> events = new LinkedList<>();
        Set<Map.Entry<Long, String>> entrySet = storage.row(type).entrySet();
        // avoid concurrent modification exception
        entrySet = Sets.newLinkedHashSet(entrySet);
        for (Map.Entry<Long, String> row : entrySet) {
            Long id = row.getKey();
            if (!presentIDs.contains(id)) {
                AbstractModelEvent event = delete(type, id);
                if (event != null) {
                    events.add(event);
                }
                else {
                    log.error("deleteNotPresent deleted non-existing object! type = "+type+", id="+id );
                }
            }
        }
        return events;
    }

    /**
     * Returns the row's live key view, so later saves and deletes for the type show up in the
     * returned set.
     */
    Set<Long> getAllIds(Class type) {
        Map<Long, String> row = storage.row(type);
        return row.keySet();
    }
}
