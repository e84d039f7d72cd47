package app.video;

/** What runs once the user agrees to grant the permissions. */
public interface PermissionAction {
    /**
     * It takes nothing and returns nothing, so the action must carry whatever it needs.
     */
    void run();
}
