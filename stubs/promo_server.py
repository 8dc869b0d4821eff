#!/usr/bin/env python3
"""Stand-in for the promotion server, which can't be had here.

Serves the files of a folder to the clients that use it as their HTTP proxy: a request for
http://ads.example/APPDeveloper/Waterfall/adzlist14.php gets APPDeveloper/Waterfall/adzlist14.php
of that folder. Usage: promo_server.py PORT [FOLDER] (FOLDER defaults to stubs/promo).
"""
import functools
import http.server
import sys
import urllib.parse


class Handler(http.server.SimpleHTTPRequestHandler):
    def translate_path(self, path):
        return super().translate_path(urllib.parse.urlsplit(path).path)


folder = sys.argv[2] if len(sys.argv) > 2 else "stubs/promo"
http.server.ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])),
                                functools.partial(Handler, directory=folder)).serve_forever()
