package com.emc.ecs.net.proto;

import com.dyuproject.protostuff.LinkedBuffer;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.ProtobufIOUtil;
import com.dyuproject.protostuff.ProtobufOutput;
import com.dyuproject.protostuff.Schema;

import java.io.IOException;

/**
 * A generic Serializer for handling protocol buffers. Under java generics, the
 * best we can do is assume that an object is a Message object, so this
 * implementation allows you to pass it any object. It then casts it to Message
 * and accesses its cached schema.
 */
public class ProtoSerializer {
    /**
     * One buffer is reused by every call, which is why serialize and deserialize are synchronized;
     * without that, concurrent calls would interleave writes into it.
     */
    private final LinkedBuffer buffer = LinkedBuffer.allocate(512);

    /**
     * Serializes the specified objects
     * @param args the single argument to serialize. This MUST be a protocol
     * buffer as it will be cast to an instance of {@link Message}.
     * @return the protobuf stream
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public synchronized byte[] serialize(final Object[] args)
            throws IOException {
        // Null or empty input yields an empty array rather than an error, so callers with nothing
        // to send still get bytes.
        if (args == null || args.length == 0) {
            return new byte[]{};
        }
        if (args.length != 1) {
            throw new IOException("Expecting just one argument");
        }

        // Clearing first drops whatever the previous call left in the shared buffer; otherwise old
        // bytes would lead the new stream.
        buffer.clear();
        ProtobufOutput output = new ProtobufOutput(buffer);
        try {
            for (int i = 0; i < args.length; i++) {
                Message message = (Message) args[i];
                Schema schema = getSchemaFor(message.cachedSchema().typeClass());
                schema.writeTo(output, message);
            }
        } catch (IOException e) {
            // Writing into an in-memory buffer has no I/O to fail, so a failure here is rethrown
            // unchecked instead of being declared.
            throw new RuntimeException("Serializing to a byte array threw "
                    + "an IOException (should never happen).", e);
        }

        return output.toByteArray();
    }

    /**
     * Deserializes the byte stream into the specified class T.
     * 
     * @param klass the desired return class type
     * @param payload the protobuf stream
     * @return the converted type
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public synchronized <T> T deserialize(final Class<T> klass,
            byte[] payload) throws InstantiationException,
            IllegalAccessException {
        // A null payload gives null back, not an empty message.
        if (payload == null) return null;
        Schema schema = this.getSchemaFor(klass);
        Message message = (Message) schema.newMessage();
        ProtobufIOUtil.mergeFrom(payload, 0, payload.length, message, schema);
        return (T) message;
    }

    /**
     * Retrieves the {@link Schema} for the specified class type.
     * 
     * @param type
     *            the class type
     */
    @SuppressWarnings("rawtypes")
    protected Schema getSchemaFor(Class type) {
        try {
            // The schema comes from a static no-argument getSchema method on the class, so any
            // type passed here must declare one or this throws.
            return (Schema) type.getMethod("getSchema", (Class[]) null).invoke(
                    null);
        } catch (Exception e) {
            throw new RuntimeException("unable to locate " + type
                    + "'s schema", e);
        }
    }

}
