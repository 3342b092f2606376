package com.solberex.Activities.Models;

/**
 * One fixture of the store: its id as key and its name as value.
 */
public class Fixtures extends KeyValue {
}
