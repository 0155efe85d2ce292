package unnamed;

import javax.el.ExpressionFactory;
import javax.el.VariableMapper;

public final class ExpressionVariableMapper extends VariableMapper {

    /**
     * Wraps the context's value in a value expression of its own type; the
     * expression is not kept.
     */
    public ExpressionVariableMapper(ValueContext ctx) {
        ExpressionFactory factory = ExpressionFactories.factory;
        Object value = ctx.value;
        // ctx.value must not be null, since getClass is called on it.
        factory.createValueExpression(value, value.getClass());
    }
}
