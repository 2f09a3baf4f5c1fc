// Stand-in for the PermissionsDispatcher runtime written for this app: a pending request shown with its rationale.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
