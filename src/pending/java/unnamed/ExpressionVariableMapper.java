/*
 * VariableMapper backed by a private HashMap: resolveVariable looks a name up, and setVariable
 * stores it and returns the expression previously bound to that name, or null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.el.VariableMapper;

public final class ExpressionVariableMapper extends VariableMapper {

    /**
     * Starts empty, and the constructor adds no entries, so lookups return null until setVariable
     * is called.
     */
    private final Map<String, ValueExpression> variables = new HashMap<String, ValueExpression>();

    /**
     * Wraps the context's value in a value expression of its own type; the
     * expression is not kept.
     */
    public ExpressionVariableMapper(ValueContext ctx) {
        ExpressionFactory factory = ExpressionFactories.factory;
        Object value = ctx.value;
        factory.createValueExpression(value, value.getClass());
    }

    @Override
    public ValueExpression resolveVariable(String variable) {
        return variables.get(variable);
    }

    @Override
    public ValueExpression setVariable(String variable, ValueExpression expression) {
        return variables.put(variable, expression);
    }
}
