package com.galmeto.meshow.room.videoplayer;
