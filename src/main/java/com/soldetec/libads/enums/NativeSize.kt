package com.soldetec.libads.enums

/**
 * Picks the native ad layout and its shimmer placeholder.
 */
enum class NativeSize {
    Small, Medium, Big
}
