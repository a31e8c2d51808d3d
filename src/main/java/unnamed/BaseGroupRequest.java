package unnamed;

/**
 * Shared base for group requests; it adds nothing to BaseDataOperation.
 */
public abstract class BaseGroupRequest extends BaseDataOperation {
}
