package unnamed;

import com.fasterxml.jackson.databind.JavaType;

/**
 * Resolves a JavaType and describes classes for messages.
 */
public interface TypeResolver {
    void onTypeResolved(JavaType resolved);

    String describeRawClass();

    String describeClass(Object value, Class<?> rawClass);
}
