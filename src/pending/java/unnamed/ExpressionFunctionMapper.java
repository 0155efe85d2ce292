package unnamed;

import javax.el.FunctionMapper;

/**
 * Extends javax.el FunctionMapper and declares no members of its own.
 */
public final class ExpressionFunctionMapper extends FunctionMapper {
}
