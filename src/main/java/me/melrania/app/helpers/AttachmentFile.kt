package me.melrania.app.helpers

/** A picked file: its bytes, display name and type ("image" or "file"). */
class AttachmentFile(val bytes: ByteArray, val name: String, val type: String)
