package com.talvalix.app.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import unnamed.ActivityDirectChatBinding
import unnamed.DirectChatClickListener

// Opens a WhatsApp chat with a number that isn't saved, with an optional first message.
class DirectChatActivity : AppCompatActivity() {
    lateinit var binding: ActivityDirectChatBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDirectChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnPasteNumber.setOnClickListener(DirectChatClickListener(this, 0))
        binding.btnSend.setOnClickListener(DirectChatClickListener(this, 1))
        binding.btnClear.setOnClickListener(DirectChatClickListener(this, 2))
    }

    fun getSessionManager() = SessionManager()

    // Clear empties the number and the message; the country code stays.
    inner class SessionManager {
        fun clear() {
            binding.phoneInput.text = null
            binding.messageInput.text = null
        }
    }
}
