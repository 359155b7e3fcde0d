package com.pelratro.play
