/*
 * Exercises Validator's sign-in check, on email and password, and its sign-up check, on first and
 * last name, email, password and the sign-up method. Each failing input breaks just one rule, so
 * the named field and its message can be matched exactly. A failure's resource has ERROR status
 * and the message's string resource id as its data; a pass has SUCCESS status.
 */
package com.velreria.app.helpers

import com.velreria.app.R
import com.velreria.app.helpers.Validator.ValidationResult.Field
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The sign-in and sign-up forms' rules, one field at a time: the first field that breaks a rule
 * is named, with its message.
 */
@RunWith(RobolectricTestRunner::class)
class ValidatorTest {

    /**
     * Checks status, field and message together, so a rule that fires on the wrong field still
     * fails the test.
     */
    private fun assertError(result: Validator.ValidationResult, field: Field, message: Int) {
        assertEquals(ResultStatus.ERROR, result.resource.status)
        assertEquals(field, result.field)
        assertEquals(message, result.resource.data)
    }

    @Test
    fun signInNeedsAWellFormedEmailAndAPassword() {
        // An empty email gets its own message, while a malformed one gets the invalid-email
        // message.
        assertError(Validator.validate("", "secret"), Field.EMAIL, R.string.error_signup_empty_email)
        assertError(Validator.validate("ann@", "secret"), Field.EMAIL, R.string.error_invalid_email)
        // A password of one space counts as empty for sign-in.
        assertError(Validator.validate("ann@example.com", " "), Field.PASSWORD, R.string.error_empty_password)
        assertEquals(ResultStatus.SUCCESS, Validator.validate("ann@example.com", "secret").resource.status)
    }

    @Test
    fun signUpChecksNamesEmailAndAnEmailSignUpsPassword() {
        // Sign-up goes through the shared instance, while sign-in is called on Validator directly.
        val v = Validator.instance
        // A first name of one space counts as empty, as the blank password does at sign-in.
        assertError(v.validate(" ", "Lee", "ann@example.com", "password1", "Email"), Field.FIRST_NAME,
                R.string.error_signup_empty_first_name)
        assertError(v.validate("Ann", "", "ann@example.com", "password1", "Email"), Field.LAST_NAME,
                R.string.error_signup_empty_last_name)
        assertError(v.validate("Ann", "Lee", "ann.example.com", "password1", "Email"), Field.EMAIL,
                R.string.error_invalid_email)
        // A padded short password fails as invalid, not as empty.
        assertError(v.validate("Ann", "Lee", "ann@example.com", " short7 ", "Email"), Field.PASSWORD,
                R.string.error_signup_invalid_password)
        assertEquals(ResultStatus.SUCCESS, v.validate("Ann", "Lee", "ann@example.com", "password1", "Email").resource.status)
        // Facebook and Google sign-ups have no password of their own.
        assertEquals(ResultStatus.SUCCESS, v.validate("Ann", "Lee", "ann@example.com", "", "Facebook").resource.status)
    }
}
