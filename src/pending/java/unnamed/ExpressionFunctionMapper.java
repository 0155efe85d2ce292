package unnamed;

import java.lang.reflect.Method;
import javax.el.FunctionMapper;

/**
 * Extends javax.el FunctionMapper and maps no functions.
 */
public final class ExpressionFunctionMapper extends FunctionMapper {
    @Override
    public Method resolveFunction(String prefix, String localName) {
        return null;
    }
}
