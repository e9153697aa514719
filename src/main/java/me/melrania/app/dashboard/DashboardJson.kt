/*
 * One page of wall entries as Gson reads it, with page count and unread count.
 */
package me.melrania.app.dashboard

class DashboardJson(val items: List<DashboardItemJson>, val pages: Int, val unread_wall_entries_count: Int)
