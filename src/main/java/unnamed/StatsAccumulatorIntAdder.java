/*
 * Adds each int to a StatsAccumulator passed as Object; any other object type throws
 * ClassCastException.
 */
package unnamed;

import com.google.common.math.StatsAccumulator;

import java.util.function.ObjIntConsumer;

public final class StatsAccumulatorIntAdder implements ObjIntConsumer {

  @Override
  public final void accept(Object accumulator, int value) {
    ((StatsAccumulator) accumulator).add(value);
  }

}
