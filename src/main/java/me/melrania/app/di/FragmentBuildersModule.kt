/*
 * Registers fragment types with dagger-android so that each can have its @Inject members filled in
 * at runtime. For each abstract method annotated with @ContributesAndroidInjector, Dagger
 * generates a subcomponent and an injector factory keyed by the method's return type, and the
 * method itself is never called. The module takes effect only once a component includes it, and a
 * fragment that asks to be injected without an entry here fails at runtime because no injector
 * factory is bound for its class.
 */
package me.melrania.app.di

import dagger.Module
import dagger.android.ContributesAndroidInjector

import me.melrania.app.auth.reset_password.ResetPasswordFragment
import me.melrania.app.auth.reset_password.ResetPasswordLinkFragment
import me.melrania.app.auth.sign_in.SignInFragment
import me.melrania.app.auth.sign_method.GlobalSignMethodFragment
import me.melrania.app.auth.sign_method.SignMethodFragment
import me.melrania.app.auth.sign_up.SignUpFragment
import me.melrania.app.auth.workspace.WorkspaceFragment
import me.melrania.app.claim.ClaimFragment
import me.melrania.app.dashboard.DashboardFragment
import me.melrania.app.fragments.CountryFragment
import me.melrania.app.fragments.TermsFragment
import me.melrania.app.people.PeopleFragment
import me.melrania.app.profile.BalanceFragment
import me.melrania.app.profile.ProfileFragment
import me.melrania.app.profile.change_password.ChangePasswordFragment
import me.melrania.app.profile.edit.EditProfileFragment
import me.melrania.app.programs.MyProgramsFragment
import me.melrania.app.programs.ProgramFragment
import me.melrania.app.programs.ProgramsFragment
import me.melrania.app.programs.categories.CategoriesFragment
import me.melrania.app.programs.categories.CategoryFragment
import me.melrania.app.programs.filters.ProgramsFilterFragment
import me.melrania.app.programs_switch.ProgramsSwitchFragment
import me.melrania.app.rewards.RewardFragment
import me.melrania.app.rewards.RewardViewPager
import me.melrania.app.rewards.RewardsFragment

@Module
abstract class FragmentBuildersModule {
    /**
     * Every entry follows this pattern, so supporting another fragment means adding one more
     * annotated method that returns its type.
     */
    @ContributesAndroidInjector
    abstract fun contributeTermsFragment(): TermsFragment

    @ContributesAndroidInjector
    abstract fun contributeCountryFragment(): CountryFragment

    @ContributesAndroidInjector
    abstract fun contributeGlobalSignMethodFragment(): GlobalSignMethodFragment

    @ContributesAndroidInjector
    abstract fun contributeSignUpFragment(): SignUpFragment

    @ContributesAndroidInjector
    abstract fun contributeSignInFragment(): SignInFragment

    @ContributesAndroidInjector
    abstract fun contributeWorkspaceFragment(): WorkspaceFragment

    @ContributesAndroidInjector
    abstract fun contributeSignMethodFragment(): SignMethodFragment

    @ContributesAndroidInjector
    abstract fun contributeResetPasswordFragment(): ResetPasswordFragment

    @ContributesAndroidInjector
    abstract fun contributeResetPasswordLinkFragment(): ResetPasswordLinkFragment

    @ContributesAndroidInjector
    abstract fun contributeClaimFragment(): ClaimFragment

    /**
     * The annotation lists no modules, so the generated subcomponent gives DashboardFragment only
     * the bindings visible from the enclosing component.
     */
    @ContributesAndroidInjector
    abstract fun contributeDashboardFragment(): DashboardFragment

    @ContributesAndroidInjector
    abstract fun contributeBalanceFragment(): BalanceFragment

    @ContributesAndroidInjector
    abstract fun contributeProfileFragment(): ProfileFragment

    @ContributesAndroidInjector
    abstract fun contributeEditProfileFragment(): EditProfileFragment

    @ContributesAndroidInjector
    abstract fun contributeMyProgramsFragment(): MyProgramsFragment

    @ContributesAndroidInjector
    abstract fun contributeProgramsFragment(): ProgramsFragment

    @ContributesAndroidInjector
    abstract fun contributeProgramsFilterFragment(): ProgramsFilterFragment

    @ContributesAndroidInjector
    abstract fun contributeCategoriesFragment(): CategoriesFragment

    @ContributesAndroidInjector
    abstract fun contributeCategoryFragment(): CategoryFragment

    @ContributesAndroidInjector
    abstract fun contributeProgramFragment(): ProgramFragment

    @ContributesAndroidInjector
    abstract fun contributeRewardsFragment(): RewardsFragment

    @ContributesAndroidInjector
    abstract fun contributeProgramsSwitchFragment(): ProgramsSwitchFragment

    /**
     * The binding is keyed by the return type ChangePasswordFragment, so the method name does not
     * have to match the class it returns.
     */
    @ContributesAndroidInjector
    abstract fun contributeEditChangePasswordFragment(): ChangePasswordFragment

    @ContributesAndroidInjector
    abstract fun contributeRewardFragment(): RewardFragment

    /**
     * RewardViewPager is registered exactly like the fragments and is looked up in the same
     * factory map by its class.
     */
    @ContributesAndroidInjector
    abstract fun contributeRewardViewPager(): RewardViewPager

    /**
     * Two methods returning the same type would bind the same key twice, which Dagger rejects when
     * it builds the graph at compile time.
     */
    @ContributesAndroidInjector
    abstract fun contributePeopleFragment(): PeopleFragment
}
