package me.melrania.app.di

/** Fragments that implement it are injected by the app's component as they attach. */
interface Injectable
