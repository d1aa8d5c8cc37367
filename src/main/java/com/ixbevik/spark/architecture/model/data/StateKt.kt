package com.ixbevik.spark.architecture.model.data
