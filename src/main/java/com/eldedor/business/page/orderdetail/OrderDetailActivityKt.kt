package com.eldedor.business.page.orderdetail
