package com.velreria.app.models

import com.velreria.app.models.shared.Social

/**
 * State for a user who has joined, with their social data
 */
data class JoinedVelreria(
    val user: User,
    val social: Social
): State()
