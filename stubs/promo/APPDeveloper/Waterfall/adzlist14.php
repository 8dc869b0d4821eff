[
  {"package": "com.example.roses", "link": "market://details?id=com.example.roses",
   "image": "http://ads.example/images/roses.png"},
  {"package": "com.example.lilies", "link": "market://details?id=com.example.lilies",
   "image": "http://ads.example/images/lilies.png"}
]
