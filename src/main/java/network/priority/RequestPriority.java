package network.priority;

/** How urgent a request is: requests of higher priority are sent before queued lower ones. */
public enum RequestPriority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
