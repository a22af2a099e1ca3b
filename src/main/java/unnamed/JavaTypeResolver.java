/*
 * Base resolver holding a Jackson JavaType and TypeFactory. It ignores resolution callbacks and
 * describes its raw class through describeClass with a null first argument.
 */
package unnamed;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

public abstract class JavaTypeResolver implements TypeResolver {

    public final JavaType javaType;

    public final TypeFactory typeFactory;

    public JavaTypeResolver(JavaType javaType, TypeFactory typeFactory) {
        this.javaType = javaType;
        this.typeFactory = typeFactory;
    }

    @Override
    public void onTypeResolved(JavaType resolved) {
    }

    @Override
    public String describeRawClass() {
        return describeClass(null, this.javaType.getRawClass());
    }
}
