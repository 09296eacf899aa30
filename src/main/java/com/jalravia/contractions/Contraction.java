package com.jalravia.contractions;

/**
 * One contraction, stored as JSON by Gson. All values are in milliseconds: startTime is the clock
 * time it began, endTime its length and duration the time since it began, counted until the next
 * one starts.
 */
public class Contraction {
    public long startTime;
    public long endTime;
    public long duration;
}
