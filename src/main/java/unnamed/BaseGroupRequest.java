package unnamed;

/**
 * Shared base for group requests; it adds nothing to BaseRequestOperation.
 */
public abstract class BaseGroupRequest extends BaseRequestOperation {
}
