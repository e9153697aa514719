/*
 * Builds a DashboardRepository for dependency injection from four providers. On each get() call it
 * asks every provider for a value and passes the results to newInstance, which calls the
 * repository constructor, so each get() returns a new repository. The static create() wraps
 * providers in a factory, while newInstance() builds a repository from values already in hand.
 */
package me.melrania.app.dashboard;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.melrania.app.api.Webservice;
import me.melrania.app.di.dagger.CountersPreferences;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DashboardRepository_Factory implements Factory<DashboardRepository> {
  // Providers are kept unresolved and are only called inside get(), so no dependency is looked up
  // while the factory is built.
  private final Provider<Webservice> webserviceProvider;

  private final Provider<DashboardDao> dashboardDaoProvider;

  private final Provider<PostAttachmentDao> postAttachmentDaoProvider;

  private final Provider<CountersPreferences> countersPreferencesProvider;

  public DashboardRepository_Factory(Provider<Webservice> webserviceProvider,
      Provider<DashboardDao> dashboardDaoProvider,
      Provider<PostAttachmentDao> postAttachmentDaoProvider,
      Provider<CountersPreferences> countersPreferencesProvider) {
    this.webserviceProvider = webserviceProvider;
    this.dashboardDaoProvider = dashboardDaoProvider;
    this.postAttachmentDaoProvider = postAttachmentDaoProvider;
    this.countersPreferencesProvider = countersPreferencesProvider;
  }

  @Override
  public DashboardRepository get() {
    // Argument order must match newInstance and the repository constructor: webservice, dashboard
    // DAO, attachment DAO, then counters preferences.
    return newInstance(webserviceProvider.get(), dashboardDaoProvider.get(), postAttachmentDaoProvider.get(), countersPreferencesProvider.get());
  }

  public static DashboardRepository_Factory create(Provider<Webservice> webserviceProvider,
      Provider<DashboardDao> dashboardDaoProvider,
      Provider<PostAttachmentDao> postAttachmentDaoProvider,
      Provider<CountersPreferences> countersPreferencesProvider) {
    return new DashboardRepository_Factory(webserviceProvider, dashboardDaoProvider, postAttachmentDaoProvider, countersPreferencesProvider);
  }

  public static DashboardRepository newInstance(Webservice webservice, DashboardDao dashboardDao,
      PostAttachmentDao postAttachmentDao, CountersPreferences countersPreferences) {
    return new DashboardRepository(webservice, dashboardDao, postAttachmentDao, countersPreferences);
  }
}
