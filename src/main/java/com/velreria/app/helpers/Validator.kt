package com.velreria.app.helpers

import android.util.Patterns
import com.velreria.app.R

/**
 * The rules of the sign-in and sign-up forms. A result names the first field that breaks a rule,
 * with the message to show for it.
 */
class Validator {

    data class ValidationResult(val resource: Resource<Int?>, val field: Field?) {
        enum class Field { EMAIL, PASSWORD, FIRST_NAME, LAST_NAME }
    }

    /**
     * Sign-up: names and email are required, and an email sign-up needs a password of at least
     * [MIN_PASSWORD_LENGTH] characters; social sign-ups have none.
     */
    fun validate(firstName: String, lastName: String, email: String, password: String,
                 signUpMethod: String): ValidationResult = when {
        firstName.isBlank() -> error(R.string.error_signup_empty_first_name, ValidationResult.Field.FIRST_NAME)
        lastName.isBlank() -> error(R.string.error_signup_empty_last_name, ValidationResult.Field.LAST_NAME)
        else -> validateEmail(email) ?: when {
            signUpMethod == METHOD_EMAIL && password.trim().length < MIN_PASSWORD_LENGTH ->
                error(R.string.error_signup_invalid_password, ValidationResult.Field.PASSWORD)
            else -> SUCCESS
        }
    }

    companion object {
        const val METHOD_EMAIL = "Email"
        const val MIN_PASSWORD_LENGTH = 8

        val instance = Validator()

        private val SUCCESS = ValidationResult(Resource(ResultStatus.SUCCESS, null), null)

        /**
         * Sign-in: a well-formed email and a password.
         */
        fun validate(email: String, password: String): ValidationResult = validateEmail(email) ?: when {
            password.isBlank() -> error(R.string.error_empty_password, ValidationResult.Field.PASSWORD)
            else -> SUCCESS
        }

        private fun validateEmail(email: String): ValidationResult? = when {
            email.isBlank() -> error(R.string.error_signup_empty_email, ValidationResult.Field.EMAIL)
            !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches() ->
                error(R.string.error_invalid_email, ValidationResult.Field.EMAIL)
            else -> null
        }

        private fun error(message: Int, field: ValidationResult.Field) =
                ValidationResult(Resource(ResultStatus.ERROR, message), field)
    }
}
