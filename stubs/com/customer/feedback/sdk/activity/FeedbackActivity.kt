// Stand-in for the feedback SDK's page: shows the account id and data region it was opened with.
package com.customer.feedback.sdk.activity

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

class FeedbackActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = "Feedback\n${intent.getStringExtra("id")}\n${intent.getIntExtra("country", 3)}"
        })
    }
}
