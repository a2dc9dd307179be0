package com.alrarix.models;

/**
 * One plan of the store's plan object, read by GetStorePlansDeserializer. No caller reads a field
 * of it yet, so it holds none.
 */
public class PlanModel {
}
