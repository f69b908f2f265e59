package core;

import java.util.HashMap;
import java.util.Map;

// Counts how often each tool action is used in this run.
public class UsageLog
{
    private final Map<String, Integer> counts = new HashMap<>();

    public void logAction(String action)
    {
        // The first use stores 1, and each later use adds one.
        counts.merge(action, 1, Integer::sum);
    }
}
