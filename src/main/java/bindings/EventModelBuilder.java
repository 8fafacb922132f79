package bindings;

/**
 * Builds the EventModel to use for a path.
 */
public interface EventModelBuilder {
    /**
     * Called with a path; the returned model is used for that path.
     */
    EventModel build(String path);
}
