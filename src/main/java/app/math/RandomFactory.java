/*
 * Supplies a fresh DefaultRandom, typed as Kotlin's Random, on each create call.
 */
package app.math;

import kotlin.random.Random;

import random.DefaultRandom;

public class RandomFactory {
  public Random create() {
    return new DefaultRandom();
  }
}
