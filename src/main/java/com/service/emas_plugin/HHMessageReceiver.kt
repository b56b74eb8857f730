package com.service.emas_plugin

// 消息接收部分的LOG_TAG
const val REC_TAG = "HHMessageReceiver"
