package com.solberex.Activities.Models;

/**
 * One issue of a fixture: its id as key and its text as value.
 */
public class Issues extends KeyValue {
}
