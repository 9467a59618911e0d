package app.store;

/**
 * Handle on the dashboard cache. TargetVsActualTop creates one but keeps its rows and date
 * through ApplicationClass.dataManager, so no member is called on it.
 */
public class DashboardStore {
}
