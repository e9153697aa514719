/*
 * Fills fields of an existing BalanceFragment instead of constructing one. injectMembers takes one
 * value from each provider and hands it to a static setter that writes the field directly, so both
 * fields must be visible from this package.
 */
package me.melrania.app.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.melrania.app.di.dagger.LoggedUserPreferences;
import me.melrania.app.tutorial.Tutorial;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BalanceFragment_MembersInjector implements MembersInjector<BalanceFragment> {
  private final Provider<LoggedUserPreferences> loggedUserPreferencesProvider;

  private final Provider<Tutorial> tutorialProvider;

  public BalanceFragment_MembersInjector(
      Provider<LoggedUserPreferences> loggedUserPreferencesProvider,
      Provider<Tutorial> tutorialProvider) {
    this.loggedUserPreferencesProvider = loggedUserPreferencesProvider;
    this.tutorialProvider = tutorialProvider;
  }

  public static MembersInjector<BalanceFragment> create(
      Provider<LoggedUserPreferences> loggedUserPreferencesProvider,
      Provider<Tutorial> tutorialProvider) {
    return new BalanceFragment_MembersInjector(loggedUserPreferencesProvider, tutorialProvider);
  }

  @Override
  public void injectMembers(BalanceFragment instance) {
    // Each call draws a fresh value from each provider and assigns the preferences before the
    // tutorial.
    injectLoggedUserPreferences(instance, loggedUserPreferencesProvider.get());
    injectTutorial(instance, tutorialProvider.get());
  }

  public static void injectLoggedUserPreferences(BalanceFragment instance,
      LoggedUserPreferences loggedUserPreferences) {
    // Replaces any value already set; a null is assigned without a check.
    instance.loggedUserPreferences = loggedUserPreferences;
  }

  public static void injectTutorial(BalanceFragment instance, Tutorial tutorial) {
    instance.tutorial = tutorial;
  }
}
