package com.velreria.app.models
