package com.norvavo.android.session;

/**
 * A test cycle the logged-in tester takes part in. Sessions store -1 when no cycle is chosen.
 */
public class TestCycle {
    private final long id;
    private final String name;

    public TestCycle(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Only a positive id names a real cycle.
     */
    public boolean isValid() {
        // Rejects 0 and all negatives, including the -1 LoginResponse gives a cycle without an id.
        return id > 0;
    }

    @Override
    public String toString() {
        // Returns the name as given, which may be null.
        return name;
    }
}
