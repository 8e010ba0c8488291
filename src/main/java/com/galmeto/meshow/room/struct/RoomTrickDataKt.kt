package com.galmeto.meshow.room.struct
