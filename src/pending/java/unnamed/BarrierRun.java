/*
 * Positions a barrier from the widgets it references. buildDependencies runs first, wiring the
 * barrier's start node to one edge of every counted widget and to its own run's two ends; update
 * then resolves that node from the linked values, and apply copies the result into the barrier's X
 * or Y. Barrier types 0 and 1 work on horizontal runs, 2 and 3 on vertical ones.
 */
package unnamed;

import java.util.Iterator;

public final class BarrierRun extends WidgetRun {
    public BarrierRun(Widget widget) {
        super(widget);
    }

    @Override
    public final void apply() {
        // Types 0 and 1 write X; every other type writes Y.
        Widget widget = this.widget;
        if (widget instanceof Barrier) {
            int orientation = ((Barrier) widget).mBarrierType;
            if (orientation == 0 || orientation == 1) {
                widget.X = this.start.value;
            } else {
                widget.Y = this.start.value;
            }
        }
    }

    @Override
    public final void clear() {
        this.runGroup = null;
        this.start.clear();
    }

    @Override
    public final void update(Visitor visitor) {
        // Takes the minimum (v2) and maximum (v) of the target values and adds the margin: targets
        // 10, 30, 20 with margin 4 give 14 for types 0 and 2, and 34 otherwise. v starts at 0, so
        // the maximum is never below 0; with no targets v2 stays -1.
        Barrier barrier = (Barrier) this.widget;
        int orientation = barrier.mBarrierType;
        DependencyNode dependencyNode2 = this.start;
        Iterator it = dependencyNode2.targets.iterator();
        int v = 0;
        int v2 = -1;
        while (true) {
            boolean hasNext = it.hasNext();
            if (!hasNext) {
                break;
            }
            int v3 = ((DependencyNode) it.next()).value;
            if (v2 == -1 || v3 < v2) {
                v2 = v3;
            }
            if (v >= v3) {
                v3 = v;
            }
            v = v3;
        }
        if (orientation != 0 && orientation != 2) {
            dependencyNode2.resolve(barrier.mMargin + v);
        } else {
            dependencyNode2.resolve(barrier.mMargin + v2);
        }
    }

    @Override
    public final void buildDependencies() {
        Widget widget = this.widget;
        if (!(widget instanceof Barrier)) {
            return;
        }
        DependencyNode dependencyNode = this.start;
        // The node is marked resolved here, before update supplies its value.
        dependencyNode.resolved = true;
        Barrier barrier = (Barrier) widget;
        int i = barrier.mBarrierType;
        boolean allowsGoneWidget = barrier.mAllowsGoneWidget;
        int i2 = 0;
        // Type 0 links each widget's horizontal start, 1 its horizontal end, 2 its vertical start
        // and 3 its vertical end; node types 4 to 7 follow the same order.
        if (i != 0) {
            if (i == 1) {
                dependencyNode.type = 5;
                while (i2 < barrier.mWidgetsCount) {
                    Widget layoutWidget2 = barrier.mWidgets[i2];
                    // Widgets whose visibility is 8 are skipped unless mAllowsGoneWidget is set.
                    if (allowsGoneWidget || layoutWidget2.mVisibility != 8) {
                        DependencyNode dependencyNode2 = layoutWidget2.horizontalRun.end;
                        dependencyNode2.dependents.add(dependencyNode);
                        dependencyNode.targets.add(dependencyNode2);
                    }
                    i2++;
                }
                // The barrier's own run ends become dependents of the barrier node, so they update
                // after it resolves.
                link(this.widget.horizontalRun.start);
                link(this.widget.horizontalRun.end);
                return;
            }
            if (i == 2) {
                dependencyNode.type = 6;
                while (i2 < barrier.mWidgetsCount) {
                    Widget layoutWidget3 = barrier.mWidgets[i2];
                    if (allowsGoneWidget || layoutWidget3.mVisibility != 8) {
                        DependencyNode dependencyNode3 = layoutWidget3.verticalRun.start;
                        dependencyNode3.dependents.add(dependencyNode);
                        dependencyNode.targets.add(dependencyNode3);
                    }
                    i2++;
                }
                link(this.widget.verticalRun.start);
                link(this.widget.verticalRun.end);
                return;
            }
            // Any other barrier type leaves the node resolved with no type and no links.
            if (i != 3) {
                return;
            }
            dependencyNode.type = 7;
            while (i2 < barrier.mWidgetsCount) {
                Widget layoutWidget4 = barrier.mWidgets[i2];
                if (allowsGoneWidget || layoutWidget4.mVisibility != 8) {
                    DependencyNode dependencyNode4 = layoutWidget4.verticalRun.end;
                    dependencyNode4.dependents.add(dependencyNode);
                    dependencyNode.targets.add(dependencyNode4);
                }
                i2++;
            }
            link(this.widget.verticalRun.start);
            link(this.widget.verticalRun.end);
            return;
        }
        dependencyNode.type = 4;
        while (i2 < barrier.mWidgetsCount) {
            Widget layoutWidget5 = barrier.mWidgets[i2];
            if (allowsGoneWidget || layoutWidget5.mVisibility != 8) {
                DependencyNode dependencyNode5 = layoutWidget5.horizontalRun.start;
                dependencyNode5.dependents.add(dependencyNode);
                dependencyNode.targets.add(dependencyNode5);
            }
            i2++;
        }
        link(this.widget.horizontalRun.start);
        link(this.widget.horizontalRun.end);
    }

    @Override
    public final boolean supportsWrapComputation() {
        return false;
    }

    /**
     * Adds a two-way edge: the given node depends on start, and start lists it as a target.
     */
    public final void link(DependencyNode dependencyNode) {
        DependencyNode dependencyNode2 = this.start;
        dependencyNode2.dependents.add(dependencyNode);
        dependencyNode.targets.add(dependencyNode2);
    }
}
