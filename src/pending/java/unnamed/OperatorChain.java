/*
 * Holds operands and the operators between them, and folds them strictly left to right through
 * OperatorEvaluator.combine, with no precedence. It needs at least one operand and exactly one
 * more operand than operators.
 */
package unnamed;

import java.util.List;

public final class OperatorChain {
    public final OperatorEvaluator evaluator;
    public final List operands;
    public final List operators;
    public final char defaultOperator;

    public OperatorChain(OperatorEvaluator evaluator, List operands, List operators, char defaultOperator) {
        this.evaluator = evaluator;
        this.operands = operands;
        this.operators = operators;
        this.defaultOperator = defaultOperator;
    }

    public final Operand evaluate(Operand other) {
        Operand operand;
        int i;
        Operand result = (Operand) this.operands.get(0);
        // A given other is combined in front of the first operand using defaultOperator, or a
        // space when that is 0. With operands [a, b, c], operators ['+', '-'] and other x, the
        // result is combine(combine(combine(x, op, a), '+', b), '-', c).
        if (other != null) {
            result = OperatorEvaluator.combine(other, this.defaultOperator == 0 ? ' ' : this.defaultOperator, result);
        }
        int index = 0;
        while (true) {
            i = index;
            if (i >= this.operators.size()) {
                return result;
            }
            operand = (Operand) this.operands.get(i + 1);
            result = OperatorEvaluator.combine(result, ((Character) this.operators.get(i)).charValue(), operand);
            index = i + 1;
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.defaultOperator != 0) {
            sb.append(this.defaultOperator);
            sb.append(' ');
        }
        sb.append(this.operands.get(0));
        for (int i = 0; i < this.operators.size(); i++) {
            char operator = ((Character) this.operators.get(i)).charValue();
            sb.append(' ');
            // A space operator prints as a single space, so [a, b] with ' ' reads "a b", while
            // with '+' it reads "a + b".
            if (operator != ' ') {
                sb.append(operator);
                sb.append(' ');
            }
            sb.append(this.operands.get(i + 1));
        }
        return sb.toString();
    }
}
